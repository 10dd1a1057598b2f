package com.midadex.navigation;

import java.util.Set;

/** A flat user object that groups the user's name, password
  * and a set of group names to which the user belongs.
  */
class FLUser 
{
    public String name, pass;
    public Set groups;
    public FLUser(String name, String pass, Set groups) {
        this.name = name;
        this.pass = pass;
        this.groups = groups;
    }
}
