package talrerio.android.syncml.pim.vcard;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact read from a vCard: its name, notes, photo, phones and organizations. Each data item
 * keeps its kind (e-mail 1, address 2, IM 3, organization 4, phone 5, website 6, event 7), its
 * type from the kind's type map and the vCard TYPE it came with as label.
 */
public class ContactStruct {
    public String name;
    public List<String> notes = new ArrayList<String>();
    public byte[] photoBytes;
    public List<PhoneData> phoneList = new ArrayList<PhoneData>();
    public List<OrganizationData> organizationList = new ArrayList<OrganizationData>();

    /** What every data item of a contact carries. */
    public static class DataItem {
        public int kind;
        public int type;
        public String label;
    }

    public static class PhoneData extends DataItem {
        public String data;
    }

    public static class ContactMethod extends DataItem {
        public String data;
    }

    public static class OrganizationData extends DataItem {
        public String companyName;
        public String positionName;
    }

    /** The seven fields of an ADR property, in their vCard order. */
    public static class AddressData extends DataItem {
        public String POSTOffice;
        public String EXTENDS;
        public String STREET;
        public String CITY;
        public String REGION;
        public String POSTCODE;
        public String COUNTRY;
    }

    /** The parts of an N property. */
    public static class StructuredNameData {
        public String familyName;
        public String givenName;
        public String middleName;
        public String prefix;
        public String suffix;
    }
}
