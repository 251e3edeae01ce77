/*
 * Declares an empty package-private class with no fields or methods.
 */
package ru.valdabex.draw.general;

class EmptyMarker { }
