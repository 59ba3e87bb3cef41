/*
 * Turns the property list parsed from one vCard entry into a ContactStruct2. CreateContactStruct2
 * walks the PropertyNode list once, copying single-valued properties such as FN, NICKNAME, NOTE
 * and X-RING straight into fields, and passing list-valued ones to helpers that append one entry
 * per property. Each helper reads propValue, takes the last TYPE parameter as the label, maps it
 * to a numeric type through a VcardMapData map with getDataType, and tags the entry with a kind
 * number chosen by the caller. Helper failures surface as VCardException, which the loop prints
 * and skips so the remaining properties are still processed.
 */
package talrerio.android.syncml.pim;

import talrerio.android.provider.Contacts;
import talrerio.android.syncml.pim.vcard.ContactStruct;
import talrerio.android.syncml.pim.vcard.ContactStruct2;
import talrerio.android.syncml.pim.vcard.VCardException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represents each vCard entity.
 */
public class VNode {
    public String VName;
    /**
     * Properties of the entity in parse order; CreateContactStruct2 takes a list of this kind as
     * its argument.
     */
    public ArrayList<PropertyNode> propList = new ArrayList<PropertyNode>();

    public int parseStatus = 1;


    /**
     * Single-valued fields take the value of the last matching property, while EMAIL, ADR,
     * X-EVENT, X-IM, ORG, TEL and X-WEB each add one entry per property. Kind numbers passed to
     * the helpers are 1 e-mail, 2 address, 3 IM, 4 organization, 5 phone, 6 web and 7 event.
     */
    public static ContactStruct2 CreateContactStruct2(ArrayList<PropertyNode> VNodelist) {
        ContactStruct2 contactStruct = new ContactStruct2();

        for (PropertyNode propertyNode : VNodelist) {
            if ("X-RwaContactID".equals(propertyNode.propName)) {
                // Long.valueOf throws NumberFormatException for a non-numeric value; nothing here
                // catches it, so it ends the whole conversion.
                contactStruct.RawContactID = Long.valueOf(propertyNode.propValue);
            }

            if ("FN".equals(propertyNode.propName)) {
                contactStruct.name = propertyNode.propValue;
            }
            if ("X-RwaContactID".equals(propertyNode.propName)) {
                contactStruct.RawContactID = Long.valueOf(propertyNode.propValue);
            }
            // From here on one else-if chain picks at most one branch per property.
            if ("EMAIL".equals(propertyNode.propName)) {
                try {
                    contactStruct.EmailDatasList = getContactMethod(contactStruct.EmailDatasList, propertyNode, Contacts.VcardMapData.emailTypeMap, 1);
                } catch (VCardException e) {
                    e.printStackTrace();
                    System.out.println("error in TYPE_EMAIL");
                }
            }

            else if ("ADR".equals(propertyNode.propName)) {
                try {
                    contactStruct.AddressDatasList = getAddressList(contactStruct.AddressDatasList, propertyNode, Contacts.VcardMapData.adrTypeMap, 2);
                } catch (VCardException e) {
                    e.printStackTrace();
                    System.out.println("error in TYPE_ADR");
                }
            }

            else if ("X-EVENT".equals(propertyNode.propName)) {
                try {
                    contactStruct.EventDatasList = getContactMethod(contactStruct.EventDatasList, propertyNode, Contacts.VcardMapData.EventTypeMap, 7);
                } catch (VCardException e) {
                    e.printStackTrace();
                    System.out.println("error in TYPE_EVENT");
                }
            }

            else if ("X-GROUPID".equals(propertyNode.propName)) {
                // The map is replaced rather than merged, so with several X-GROUPID properties
                // only the last one remains.
                contactStruct.GroupIDs = getGroupIds(propertyNode);
            }

            else if ("X-IM".equals(propertyNode.propName)) {
                try {
                    contactStruct.ImDatasList = getContactMethod(contactStruct.ImDatasList, propertyNode, Contacts.VcardMapData.imTypeMap, 3);
                } catch (VCardException e) {
                    e.printStackTrace();
                    System.out.println("error in TYPE_IM");
                }
            } else if ("NICKNAME".equals(propertyNode.propName)) {
                contactStruct.NickName = propertyNode.propValue;
            }

            else if ("NOTE".equals(propertyNode.propName)) {
                contactStruct.NotesText = propertyNode.propValue;
            } else if ("FN".equals(propertyNode.propName)) {
                contactStruct.name = propertyNode.propValue;
            }

            else if ("ORG".equals(propertyNode.propName)) {
                try {
                    contactStruct.organizationList = getOGRlist(contactStruct.organizationList, propertyNode, Contacts.VcardMapData.organizationMap, 4);
                } catch (VCardException e) {
                    e.printStackTrace();
                    System.out.println("error in TYPE_IM");
                }
            } else if ("X-RING".equals(propertyNode.propName)) {
                contactStruct.RingURI = propertyNode.propValue;
            } else if ("TEL".equals(propertyNode.propName)) {
                try {
                    contactStruct.phoneList = getPhoneList(contactStruct.phoneList, propertyNode, Contacts.VcardMapData.phoneTypeMap, 5);
                } catch (VCardException e) {
                    e.printStackTrace();
                    System.out.println("error in TYPE_TEL");
                }
            }

            else if ("X-WEB".equals(propertyNode.propName)) {
                try {
                    contactStruct.WebsitDatasList = getContactMethod(contactStruct.WebsitDatasList, propertyNode, Contacts.VcardMapData.WebSiteMap, 6);
                } catch (VCardException e) {
                    e.printStackTrace();
                    System.out.println("error in TYPE_WEB");
                }
            } else if ("LOGO".equals(propertyNode.propName)) {
                // LOGO is not handled
            }
        }
        return contactStruct;
    }

    /**
     * Builds a one-entry map from the numeric propValue to the last TYPE parameter, or to an empty
     * string when there is none. Example: propValue "12" with TYPE values A and B yields {12=B}.
     */
    private static HashMap<Long, String> getGroupIds(PropertyNode propertyNode) {
        HashMap<Long, String> Groups = new HashMap<Long, String>();
        String label = "";
        Long id = 0L;
        Iterator<String> ite = propertyNode.paramMap_TYPE.iterator();
        while (ite.hasNext()) {
            label = ite.next();
        }
        Groups.put(Long.valueOf(propertyNode.propValue), label);
        return Groups;
    }

    /**
     * Splits propValue on semicolons and assigns fields by position, the length checks leaving
     * missing trailing parts unset. Example: "PO;;Main St;Springfield" gives four tokens, filling
     * POSTOffice, an empty EXTENDS, STREET and CITY. String.split drops trailing empty strings, so
     * "a;b;;" yields just two tokens.
     */
    private static List<ContactStruct.AddressData> getAddressList(List<ContactStruct.AddressData> AddressList, PropertyNode propertyNode, HashMap<Integer, String> typemap, int KindID) throws VCardException {


        if (AddressList == null) {
            AddressList = new ArrayList<ContactStruct.AddressData>();
        }
        ContactStruct.AddressData addressData = new ContactStruct.AddressData();
        int t = 0;
        Iterator<String> ite = propertyNode.paramMap_TYPE.iterator();
        String appMetaTyp = "";
        try {
            String tokens[] = propertyNode.propValue.split(";");
            System.out.println("adr:" + propertyNode.propValue);

            if (tokens.length >= 1)
                addressData.POSTOffice = tokens[0];
            if (tokens.length >= 2)
                addressData.EXTENDS = tokens[1];
            if (tokens.length >= 3)
                addressData.STREET = tokens[2];
            if (tokens.length >= 4)
                addressData.CITY = tokens[3];
            if (tokens.length >= 5)
                addressData.REGION = tokens[4];
            if (tokens.length >= 6)
                addressData.POSTCODE = tokens[5];
            if (tokens.length >= 7)
                addressData.COUNTRY = tokens[6];


        } catch (Exception e) {
            // The length checks guard every index, so this is reached when propValue is null and
            // split throws.
            throw new VCardException("Array index out in getADR");
        }

        // Only the last TYPE parameter counts; an unmapped label gives type 0 but is still kept as
        // the label.
        while (ite.hasNext()) {
            appMetaTyp = ite.next();
            t = getDataType(appMetaTyp, typemap);
        }
        addressData.kind = KindID;
        addressData.type = t;
        addressData.label = appMetaTyp;
        AddressList.add(addressData);
        return AddressList;
    }


    private static List<ContactStruct.OrganizationData> getOGRlist(List<ContactStruct.OrganizationData> OGRList, PropertyNode propertyNode, HashMap<Integer, String> typemap, int KindID) throws VCardException {
        if (OGRList == null) {
            OGRList = new ArrayList<ContactStruct.OrganizationData>();
        }

        ContactStruct.OrganizationData organizationData = new ContactStruct.OrganizationData();
        int t = 0;
        String appMetaTyp = "";
        Iterator<String> ite = propertyNode.paramMap_TYPE.iterator();
        try {
            String[] tokens = propertyNode.propValue.split(";");
            // Indexes are unguarded here: a value without a semicolon, such as "Acme", has one
            // token, so tokens[1] throws and the property becomes a VCardException.
            organizationData.companyName = tokens[0];
            organizationData.positionName = tokens[1];
        } catch (Exception e) {
            throw new VCardException("Array index out in getORG");
        }

        while (ite.hasNext()) {
            appMetaTyp = ite.next();
            t = getDataType(appMetaTyp, typemap);
        }
        organizationData.kind = KindID;
        organizationData.type = t;
        organizationData.label = appMetaTyp;
        OGRList.add(organizationData);
        return OGRList;
    }

    private static List<ContactStruct.PhoneData> getPhoneList(List<ContactStruct.PhoneData> PhoneList, PropertyNode propertyNode, HashMap<Integer, String> typemap, int KindID) throws VCardException {
        if (PhoneList == null) {
            PhoneList = new ArrayList<ContactStruct.PhoneData>();
        }
        ContactStruct.PhoneData phoneData = new ContactStruct.PhoneData();
        int t = 0;
        String label = "";
        Iterator<String> ite = propertyNode.paramMap_TYPE.iterator();

        try {
            // The whole value is kept as the number, without splitting.
            phoneData.data = propertyNode.propValue;
        } catch (Exception e) {
            throw new VCardException("Array index out in getPhone");
        }
        while (ite.hasNext()) {
            label = ite.next();
            t = getDataType(label, typemap);

        }
        phoneData.kind = KindID;
        phoneData.type = t;
        phoneData.label = label;
        PhoneList.add(phoneData);
        return PhoneList;
    }

    /**
     * Shared by EMAIL, X-EVENT, X-IM and X-WEB. The list is created when null and returned, so
     * callers store the result back into the struct.
     */
    private static List<ContactStruct.ContactMethod> getContactMethod(List<ContactStruct.ContactMethod> cmList, PropertyNode propertyNode, HashMap<Integer, String> typemap, int KindID) throws VCardException {
        if (cmList == null) {
            cmList = new ArrayList<ContactStruct.ContactMethod>();
        }

        ContactStruct.ContactMethod data = new ContactStruct.ContactMethod();
        String label = "";
        int t = 0;

        Iterator<String> ite = propertyNode.paramMap_TYPE.iterator();
        data.data = propertyNode.propValue;
        while (ite.hasNext()) {
            label = ite.next();
            t = getDataType(label, typemap);
        }
        data.kind = KindID;
        data.type = t;
        data.label = label;
        cmList.add(data);
        return cmList;
    }

    /**
     * Reverse lookup by linear scan over the map's entries, returning the first key whose value
     * equals the label exactly, case included, or 0 when none matches. If two keys share a label,
     * HashMap iteration order decides which is returned.
     */
    private static int getDataType(String typewithLabel, HashMap<Integer, String> typemap) {
        for (Map.Entry<Integer, String> entry : typemap.entrySet()) {
            if (entry.getValue().equals(typewithLabel))
                return entry.getKey();
        }
        return 0;
    }

}
