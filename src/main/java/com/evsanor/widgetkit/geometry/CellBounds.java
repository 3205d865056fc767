package com.evsanor.widgetkit.geometry;

/**
 * Mutable holder for a rectangle's position, size and a cell value.
 */
public class CellBounds {

    public int x;

    public int y;

    public int width;

    public int height;

    public int cell;
}
