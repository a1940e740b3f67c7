/*
 * Plain data holder pairing an IdNave with a NombreNave.
 */
package ar.com.mitero.sinergiass.botado.entities.Json;

public class Nave{
    public int IdNave;
    public String NombreNave;
}
