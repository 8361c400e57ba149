/*
 * Subclass of n4.h_2.a_2 that adds only the constant DEFAULT_VALUE, zero.
 */
package app.gms.client;

public final class ClientDefaults
        extends n4.h_2.a_2
{
    public final static int DEFAULT_VALUE = 0;
}
