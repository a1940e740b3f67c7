package ar.com.mitero.sinergiass.botado;

/**
 * Holds permission name constants used by this application.
 */
public final class Manifest {
    public final static class permission {
        /**
         * Must equal the platform permission string exactly, since checks compare names.
         */
        public static final String INSTALL_PACKAGES = "android.permission.INSTALL_PACKAGES";
    }
}
