/*
 * Pairs a name with an object value, which is read back as text.
 */
package com.midadex.navigation;

class TagAttribute{
    private String _name;
    private Object _value;
    
    public TagAttribute(String name, Object value){
        _name = name;
        _value = value;
    }
    
    public String getName(){
        return _name;
    }
    
    /**
     * Uses toString, so a null value throws here.
     */
    public String getValue(){
        return _value.toString();
    }
}
