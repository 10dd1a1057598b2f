/*
 * Holds one range filter string and returns it unchanged from toString.
 */
package com.midadex.navigation;

public class RangeFilter {

    private String filter;

    public RangeFilter(String filter){
        this.filter = filter;
    }

    public String toString(){
        return this.filter;
    }

}
