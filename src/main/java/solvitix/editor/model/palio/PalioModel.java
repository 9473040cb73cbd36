/*
 * Empty class with no fields or methods; it only declares the type.
 */
package solvitix.editor.model.palio;

public class PalioModel {

}
