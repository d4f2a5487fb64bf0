package au.com.welvavan.evie.Core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An element in a layout template
 */
public class PageElement {
    public String elementName;
    public int elementType;
    public int subType;
    public int resourceId;

    /**
     * Read properties from the specified JSON entity
     * @param jsonEntity Entity to read
     */
    public void readFromJson(JSONObject jsonEntity) throws JSONException {
        // All four keys are required; a missing one throws JSONException and leaves earlier fields
        // already set.
        elementName = jsonEntity.getString("elementName");
        elementType = jsonEntity.getInt("elementType");
        subType = jsonEntity.getInt("subType");
        resourceId = jsonEntity.getInt("resourceId");
    }
}
