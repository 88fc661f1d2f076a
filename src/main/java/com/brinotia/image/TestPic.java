package com.brinotia.image;

/**
 * Placeholder for the try-out picture class that PngTool.main creates and does not use further.
 */
class TestPic {
}
