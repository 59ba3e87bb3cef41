package talrerio.android.provider;

import java.util.HashMap;

/**
 * Contact constants of the vCard reader.
 */
public final class Contacts {

    private Contacts() {
    }

    /**
     * For each kind of contact data, the vCard TYPE values it knows and the type numbers the
     * platform's contact data rows use for them; an unknown TYPE reads as 0 (custom).
     */
    public static final class VcardMapData {
        public static final HashMap<Integer, String> emailTypeMap = map("HOME", "WORK", "OTHER", "CELL");
        public static final HashMap<Integer, String> adrTypeMap = map("HOME", "WORK", "OTHER");
        public static final HashMap<Integer, String> imTypeMap = map("HOME", "WORK", "OTHER");
        public static final HashMap<Integer, String> organizationMap = map("WORK", "OTHER");
        public static final HashMap<Integer, String> phoneTypeMap = map("HOME", "CELL", "WORK", "WORK-FAX", "HOME-FAX",
                "PAGER", "OTHER");
        public static final HashMap<Integer, String> WebSiteMap = map("HOMEPAGE", "BLOG", "PROFILE", "HOME", "WORK", "FTP",
                "OTHER");
        public static final HashMap<Integer, String> EventTypeMap = map("ANNIVERSARY", "OTHER", "BIRTHDAY");

        private VcardMapData() {
        }

        /** Numbers the values from 1 in order. */
        private static HashMap<Integer, String> map(String... types) {
            HashMap<Integer, String> map = new HashMap<Integer, String>();
            for (int i = 0; i < types.length; i++) {
                map.put(i + 1, types[i]);
            }
            return map;
        }
    }
}
