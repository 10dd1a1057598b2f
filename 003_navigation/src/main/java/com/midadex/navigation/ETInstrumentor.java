package com.midadex.navigation;

/** A class for supporting Midadex Tag Instrumentation. It builds
  * hidden HTML form fields describing a navigation state or a record.
  */
public class ETInstrumentor 
{ 
    /** Create form fields for the navigation state and search terms and return it.
      * @param nav a navigation object
      * @return form fields for the navigation state and search terms */
    public String htmlInstrumentNavigation(Navigation nav) 
    { 
        StringBuffer res = new StringBuffer();

        String navSearchTerms;
        String navSearchKey;
        String terms = "";

        // get and add navigation state
        String navState = "";

        // Collects the descriptor id of each selected dimension, space separated, for example "101
        // 205".
        DimensionList dimLst = nav.getDescriptorDimensions();
        if (dimLst.size() > 0) {
            StringBuffer stateBuf = new StringBuffer();
            for (int i = 0; i < dimLst.size(); i++) {
                Dimension dim = (Dimension)(dimLst.get(i));
                DimVal dimVal = dim.getDescriptor();
                stateBuf.append(dimVal.getId());
                // add a space separator
                stateBuf.append(" ");
            }
            // trim drops the trailing separator added after the last id.
            navState = stateBuf.toString().trim();
        } else {
            // "0" stands for a state with no descriptors.
            navState = "0";
        }

        // get and add search data (terms and key)
        navSearchTerms = "";
        navSearchKey = "";
        terms = "";
        SupplementList supList = nav.getSupplements();
        Supplement sup;
        PropertyMap supProps;
        Supplement theSup = null;
        PropertyMap theSupProps = null;
        for (int i = 0; i < supList.size(); i++) {
            sup = (Supplement)(supList.get(i));
            supProps = sup.getProperties();
            // Uses only the first supplement reporting a record search; later ones are ignored.
            if ("Record Search Report".equals(supProps.get("DGraph.saType"))) { 
                theSup = sup;
                theSupProps = supProps;
                break;
            }
        }
        if (theSup != null && theSupProps != null) {
            // Only the first search entry, index 0, is reported; a missing property leaves null,
            // which htmlEscape writes as "".
            navSearchKey = (String)(theSupProps.get("DGraph.search[0].key"));
            navSearchTerms = (String)(theSupProps.get("DGraph.search[0].terms"));
        }
        res.append("<form name=\"eti_navigation\">");
        // A null search value is written as an empty value, since htmlEscape turns null into "".
        res.append("<input type=\"hidden\" name=\"nav\" value=\"" + htmlEscape(navState) + "\">");
        res.append("<input type=\"hidden\" name=\"srchTerms\" value=\"" + htmlEscape(navSearchTerms) + "\">");
        res.append("<input type=\"hidden\" name=\"srchKey\" value=\"" + htmlEscape(navSearchKey) + "\">");
        res.append("</form>");
        return res.toString();
    }

    /** Create form fields for ERec display name and spec
      * and return as a string.
      * @param rec an ERec object. 
      * @param dispNamePropKey the property key of the display name
      * @param specKey the property key of the record spec
      * @return the form markup */
    public String htmlInstrumentRecord(ERec rec, String dispNamePropKey, String specKey)
    {
       // Absent properties become empty values rather than "null".
       StringBuffer res = new StringBuffer();
       PropertyMap props = rec.getProperties();
       res.append("<form name=\"eti_record\">");
       res.append("<input type=\"hidden\" name=\"displayName\" value=\"" +
            ((props.get(dispNamePropKey)==null) ? "" : htmlEscape((String)(props.get(dispNamePropKey)))) + "\">");
       res.append("<input type=\"hidden\" name=\"recordSpecKey\" value=\"" + htmlEscape(specKey) + "\">");
       res.append("<input type=\"hidden\" name=\"recordSpecValue\" value=\"" +
          ((props.get(specKey)==null) ? "" : htmlEscape((String)(props.get(specKey)))) + "\">");
       res.append("</form>");
       return res.toString();
    }
  
    /** Create form fields for ERec display name 
      * and return as a string, using the record's spec as the
      * record spec value.
      * @param rec an ERec object. 
      * @param dispNamePropKey the property key of the display name
      * @see #htmlInstrumentRecord(ERec, String, String) */
    private String htmlInstrumentRecord(ERec rec, String dispNamePropKey)
    {
       StringBuffer res = new StringBuffer();
       PropertyMap props = rec.getProperties();
       res.append("<form name=\"eti_record\">");
       res.append("<input type=\"hidden\" name=\"displayName\" value=\"" +
            ((props.get(dispNamePropKey)==null) ? "" : htmlEscape((String)(props.get(dispNamePropKey)))) + "\">");
       // A null spec is written as an empty value.
       res.append("<input type=\"hidden\" name=\"recordSpecValue\" value=\"" + htmlEscape(rec.getSpec()) + "\">");
       res.append("</form>");
       return res.toString();
    }
    /** Escapes strings appearing in HTML tags:
      *
      * '&' --> '&amp;'
      * '<' --> '&lt;'
      * '>' --> '&gt;'
      * '"' --> '&quot;'
      * '\'' --> '&#x27;'
      * characters above 127 --> hexadecimal character references
      */
   private static String htmlEscape(String s) 
   {
       if (s == null) {
           // Null becomes empty, so callers concatenating the result never print "null".
           return "";
       } else {
           // Sized for typical growth; StringBuffer expands further if needed.
           StringBuffer outbuf = new StringBuffer(s.length()*4);
           for (int i=0; i < s.length(); i++) {
               char chIn = s.charAt(i);
               switch (chIn) {
               case '&':
                   outbuf.append("&amp;"); break;
               case '<':
                   outbuf.append("&lt;"); break;
               case '>':
                   outbuf.append("&gt;"); break;
               case '"':
                   outbuf.append("&quot;"); break;
               case '\'':
                   outbuf.append("&#x27;"); break;

               default:
                   {
                       // A surrogate pair is escaped as its code point, such as "&#x1f600;", and
                       // "é" becomes "&#xe9;".
                       int ch = s.codePointAt(i);
                       if (ch > 127) {
                           i += Character.charCount(ch) - 1;
                           outbuf.append("&#x");
                           outbuf.append(Integer.toHexString(ch));
                           outbuf.append(";");
                       } else {
                           outbuf.append(chIn);
                       }
                   }
                   break;
               }
           }
           return outbuf.toString();
       }
   }
}
