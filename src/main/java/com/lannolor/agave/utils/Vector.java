package com.lannolor.agave.utils;

/**
 * The engine's list of parsed items.
 */
public class Vector extends java.util.Vector<Object> {
}
