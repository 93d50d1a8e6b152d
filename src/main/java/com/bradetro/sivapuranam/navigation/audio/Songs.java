package com.bradetro.sivapuranam.navigation.audio;

import com.bradetro.sivapuranam.navigation.Screen;

/**
 * Opens under its own title and goes back to Home, as every Screen.
 */
public class Songs extends Screen {
}
