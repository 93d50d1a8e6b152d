package com.bradetro.sivapuranam.navigation;

/**
 * Opens under its own title and goes back to Home, as every Screen.
 */
public class Contact extends Screen {
}
