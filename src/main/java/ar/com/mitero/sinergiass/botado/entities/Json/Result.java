/*
 * Data holder with a single string field named Result.
 */
package ar.com.mitero.sinergiass.botado.entities.Json;

public class Result {
    public String Result;
}
