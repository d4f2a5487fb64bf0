/*
 * Holds one page layout template read from a JSON object. It keeps numeric type codes, two flags,
 * a list of subheader elements and a list of content groups, where each group is a list of
 * PageElement filled by PageElement.readFromJson. readFromJson must run before findElementByType,
 * because contentGroups is only created there. Required keys throw JSONException when absent. The
 * notes, favourite and share types default to 0 and the element lists default to empty.
 */
package au.com.welvavan.evie.Core;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A layout template for a page
 */
public class PageTemplate {

    public int templateId;
    public int parentTemplateId;
    public int childTemplateId;
    public int pageType;
    public int pageStyle;
    public int headerType;
    public boolean hasBanner;
    public boolean hasDocuments;
    public int categoryType;
    public int notesType;
    public int favType;
    public int shareType;
    /**
     * Never null after readFromJson; it is an empty list when the key is absent.
     */
    public ArrayList<PageElement> subheaderElements;
    /**
     * The outer list keeps the group order from the JSON, and each inner list keeps its element
     * order.
     */
    public ArrayList<ArrayList<PageElement>> contentGroups;

    /**
     * Parse a collection of elements
     * @param elementSet Array of element entities
     * @return Parsed elements
     */
    private ArrayList<PageElement> parseElements(JSONArray elementSet) throws JSONException {
        // An empty array yields an empty list. One element missing a required key throws and
        // aborts the whole template parse.
        ArrayList<PageElement> elements = new ArrayList<PageElement>();
        PageElement newElement;
        for (int i = 0; i < elementSet.length(); i++) {
            newElement = new PageElement();
            newElement.readFromJson(elementSet.getJSONObject(i));
            elements.add(newElement);
        }
        return elements;
    }

    /**
     * Find the first element matching the specified type
     * @param targetType Target element type
     * @return Found element or null if not found
     */
    public PageElement findElementByType(int targetType) {
        // Scans groups, then elements, in stored order and returns the first match, so earlier
        // groups win ties. Subheader elements are not searched.
        for (ArrayList<PageElement> group : contentGroups) {
            for (PageElement element : group) {
                if (element.elementType == targetType) { return element; }
            }
        }
        return null;
    }

    /**
     * Parse a single template entity from JSON data
     * @param jsonEntity Json entity
     */
    public void readFromJson(JSONObject jsonEntity) throws JSONException {
        templateId = jsonEntity.getInt("templateId");
        parentTemplateId = jsonEntity.getInt("parentTemplateId");
        childTemplateId = jsonEntity.getInt("childTemplateId");
        pageType = jsonEntity.getInt("pageType");
        pageStyle = jsonEntity.getInt("pageStyle");
        headerType = jsonEntity.getInt("headerType");
        // Only the value 1 counts as true; for example 0 or 2 gives false.
        hasBanner = jsonEntity.getInt("hasBanner") == 1;
        hasDocuments = jsonEntity.getInt("hasDocuments") == 1;
        categoryType = jsonEntity.getInt("categoryType");
        // Optional keys fall back to 0 when absent, unlike the keys above, which throw.
        notesType = jsonEntity.has("notesType") ? jsonEntity.getInt("notesType") : 0;
        favType = jsonEntity.has("favType") ? jsonEntity.getInt("favType") : 0;
        shareType = jsonEntity.has("shareType") ? jsonEntity.getInt("shareType") : 0;

        // read subheader
        subheaderElements = jsonEntity.has("subheaderElements") ? parseElements(jsonEntity.getJSONArray("subheaderElements")) : new ArrayList<PageElement>();

        // read content layout stacks
        contentGroups = new ArrayList<ArrayList<PageElement>>();
        if (jsonEntity.has("contentGroups")) {
            JSONArray groupData = jsonEntity.getJSONArray("contentGroups");
            ArrayList<PageElement> contentCollection;
            for (int i = 0; i < groupData.length(); i++) {
                // Each entry of contentGroups must itself be an array; otherwise getJSONArray
                // throws and the parse stops.
                contentCollection = parseElements(groupData.getJSONArray(i));
                contentGroups.add(contentCollection);
            }
        }
    }

}
