/*
 * Declares an empty public class in the ui package that has no members.
 */
package com.belretec.kmatelematicsapp.ui;

public class PlaceholderUi {
}
