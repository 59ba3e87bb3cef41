package talrerio.android.syncml.pim;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One property line of a vCard: its name, its value and its TYPE parameters.
 */
public class PropertyNode {
    public String propName;
    public String propValue;
    public Set<String> paramMap_TYPE = new LinkedHashSet<String>();
}
