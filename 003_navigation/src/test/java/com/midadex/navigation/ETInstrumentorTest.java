/*
 * Checks the HTML that ETInstrumentor writes as hidden form fields: for a navigation, the
 * descriptor ids plus the search key and terms taken from its supplements; for a record, a display
 * name and one spec property. Each test builds the model objects by hand and compares the whole
 * form string, so field order and escaping are checked too.
 */
package com.midadex.navigation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * ETInstrumentor writes the hidden form fields of a navigation state and of a record.
 */
public class ETInstrumentorTest {

    /**
     * Only the descriptor is set; the expected nav value "101 205" lists these ids,
     * space-separated, in the order the dimensions were added.
     */
    private static MDimension descriptorDimension(long descriptorId, String name) {
        MDimVal descriptor = new MDimVal();
        descriptor.setId(descriptorId);
        descriptor.setName(name);
        MDimension dim = new MDimension();
        dim.setDescriptor(descriptor);
        return dim;
    }

    @Test
    public void navigationFormHoldsStateAndSearch() {
        MDimensionList descriptors = new MDimensionList();
        descriptors.add(descriptorDimension(101, "Red"));
        descriptors.add(descriptorDimension(205, "France"));

        // The first supplement is not a search report, so the expected search fields come from the
        // second one, whose DGraph.saType is "Record Search Report".
        MSupplement other = new MSupplement();
        other.getProperties().put("DGraph.saType", "Merch Report");
        MSupplement search = new MSupplement();
        MPropertyMap props = (MPropertyMap) search.getProperties();
        props.put("DGraph.saType", "Record Search Report");
        props.put("DGraph.search[0].key", "Desc");
        // The terms hold & and double quotes, which the expected form shows as &amp; and &quot;
        // inside the attribute.
        props.put("DGraph.search[0].terms", "red & \"dry\"");
        MSupplementList supplements = new MSupplementList();
        supplements.add(other);
        supplements.add(search);

        MNavigation nav = new MNavigation();
        nav.setDescriptorDimensions(descriptors);
        nav.setSupplements(supplements);

        assertEquals("<form name=\"eti_navigation\">"
                + "<input type=\"hidden\" name=\"nav\" value=\"101 205\">"
                + "<input type=\"hidden\" name=\"srchTerms\" value=\"red &amp; &quot;dry&quot;\">"
                + "<input type=\"hidden\" name=\"srchKey\" value=\"Desc\">"
                + "</form>",
                new ETInstrumentor().htmlInstrumentNavigation(nav));

        // No descriptors and no search: the root state "0" and empty search fields.
        assertEquals("<form name=\"eti_navigation\">"
                + "<input type=\"hidden\" name=\"nav\" value=\"0\">"
                + "<input type=\"hidden\" name=\"srchTerms\" value=\"\">"
                + "<input type=\"hidden\" name=\"srchKey\" value=\"\">"
                + "</form>",
                new ETInstrumentor().htmlInstrumentNavigation(new MNavigation()));
    }

    @Test
    public void recordFormHoldsNameAndSpec() {
        MPropertyMap props = new MPropertyMap();
        // The â is expected as the hex reference &#xe2;, and the angle brackets as &lt; and &gt;.
        props.put("Name", "Ch\u00e2teau <Margaux>");
        props.put("P_Spec", "42");
        MERec rec = new MERec();
        rec.setProperties(props);

        // recordSpecKey holds the property name passed as the third argument, and recordSpecValue
        // holds that property's value on the record.
        assertEquals("<form name=\"eti_record\">"
                + "<input type=\"hidden\" name=\"displayName\" value=\"Ch&#xe2;teau &lt;Margaux&gt;\">"
                + "<input type=\"hidden\" name=\"recordSpecKey\" value=\"P_Spec\">"
                + "<input type=\"hidden\" name=\"recordSpecValue\" value=\"42\">"
                + "</form>",
                new ETInstrumentor().htmlInstrumentRecord(rec, "Name", "P_Spec"));
    }
}
