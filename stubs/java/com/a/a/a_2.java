// Stand-in for the crash-reporting kit (not served by any registry): only remembers that it was
// started by a.a.a.a.c.a(Context, kit...); collects and sends nothing. See README.
package com.a.a;

public class a_2 {
    /** Set when a.a.a.a.c.a started this kit. */
    public boolean started;
}
