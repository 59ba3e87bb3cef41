/*
 * Holds the contact fields gathered from one vCard entry on top of those inherited from
 * ContactStruct. The constructor creates empty lists and an empty group map, so
 * VNode.CreateContactStruct2 can append to them without null checks, while the setters replace
 * them wholesale. String fields start as empty strings and RawContactID as -1 until a value is
 * supplied.
 */
package talrerio.android.syncml.pim.vcard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Contact data read from a vCard entry, extending {@link ContactStruct} with a nickname, ringtone,
 * notes text, raw contact id, group ids and lists of IM, website, event, address and e-mail data.
 */
public class ContactStruct2 extends ContactStruct {

    /**
     * Null until setStructuredName or a direct assignment supplies one.
     */
    public StructuredNameData StructuredName = null;
    public String NickName = "";
    public String RingURI = "";
    public String NotesText = "";
    /**
     * Starts at -1; VNode replaces it when it reads an X-RwaContactID property.
     */
    public Long RawContactID = -1L;


    public List<ContactMethod> ImDatasList = null;
    public List<ContactMethod> WebsitDatasList = null;
    public List<ContactMethod> EventDatasList = null;
    public List<AddressData> AddressDatasList = null;
    public List<ContactMethod> EmailDatasList = null;
    /**
     * Maps group id to group title; VNode stores the last TYPE parameter of X-GROUPID as the
     * title.
     */
    public HashMap<Long, String> GroupIDs = null;

    public ContactStruct2() {
        super();
        ImDatasList = new ArrayList<ContactMethod>();
        WebsitDatasList = new ArrayList<ContactMethod>();
        EventDatasList = new ArrayList<ContactMethod>();
        AddressDatasList = new ArrayList<AddressData>();
        EmailDatasList = new ArrayList<ContactMethod>();
        GroupIDs = new HashMap<Long, String>();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addNotes(String notes) {
        // Appends to the inherited notes list, which is separate from the single NotesText string
        // that setNotes replaces.
        this.notes.add(notes);
    }


    public void setStructuredName(StructuredNameData StructuredName) {
        this.StructuredName = StructuredName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public void setRingURI(String RingURI) {
        this.RingURI = RingURI;
    }

    public void setNotes(String NotesText) {
        this.NotesText = NotesText;
    }

    public List<ContactMethod> getImDatasList() {
        return ImDatasList;
    }

    public void setImDatasList(List<ContactMethod> ImDatasList) {
        this.ImDatasList = ImDatasList;
    }

    public void setWebsitDatasList(List<ContactMethod> WebsitDatasList) {
        this.WebsitDatasList = WebsitDatasList;
    }

    public void setEventDatasList(List<ContactMethod> EventDatasList) {
        this.EventDatasList = EventDatasList;
    }

    public void setAddressDatasList(List<AddressData> AddressDatasList) {
        this.AddressDatasList = AddressDatasList;
    }

    public void setEmailDatasList(List<ContactMethod> EmailDatasList) {
        this.EmailDatasList = EmailDatasList;
    }

    public void setGroupIDs(HashMap<Long, String> GroupIDs) {
        this.GroupIDs = GroupIDs;
    }

    /**
     * Writes into whatever map is current, so after setGroupIDs(null) this throws
     * NullPointerException.
     */
    public void putGroupID(Long GroupID, String GroupTitle) {
        this.GroupIDs.put(GroupID, GroupTitle);
    }

    /**
     * Stores the array reference in the inherited photoBytes field.
     */
    public void setPhotoBytes(byte[] PhotoBytes) {
        this.photoBytes = PhotoBytes;
    }

}
