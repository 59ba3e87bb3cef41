package talrerio.android.syncml.pim.vcard;

/**
 * A vCard property that cannot be read.
 */
public class VCardException extends Exception {

    public VCardException(String message) {
        super(message);
    }
}
