/*
 * Holds one shared public constant, a file name, and nothing else.
 */
package com.qualavio.taxigo.utilities;

public class GenerateXml {
    public static final String FILENAME = "new7.xml";
}
