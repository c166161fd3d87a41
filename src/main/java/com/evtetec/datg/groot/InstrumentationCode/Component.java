/*
 * Maps each component constant to a fixed three-digit code by overriding toString per constant.
 * Printing or concatenating a constant therefore yields its code, while name() still gives the
 * constant name.
 */
package com.evtetec.datg.groot.InstrumentationCode;

/**
 * Codes do not follow ordinal: DEFAULT has ordinal 0 and code 000, but CONFIGURATION_MANAGER has
 * ordinal 1 and code 002. valueOf expects the constant name, so turning "014" back into KNOWHERE
 * means scanning values() and comparing toString.
 */
public enum Component {
    /**
     * Used when the caller does not specify a component.
     */
    DEFAULT {
        // Giving a constant a body makes it an anonymous subclass, so getClass() on it is not
        // Component.class; use getDeclaringClass() when the enum type is needed.
        @Override
        public String toString() {
            return "000";
        }
    },
    CONFIGURATION_MANAGER {
        @Override
        public String toString() {
            return "002";
        }
    },
    NEBULA_PLUTO {
        @Override
        public String toString() {
            return "003";
        }
    },
    NEBULA_PROFILE {
        @Override
        public String toString() {
            return "004";
        }
    },
    NEBULA_PRESENTATION {
        @Override
        public String toString() {
            return "005";
        }
    },
    NEBULA_GEO {
        @Override
        public String toString() {
            return "006";
        }
    },
    NEBULA_ENTITLEMENT {
        @Override
        public String toString() {
            return "007";
        }
    },
    NEBULA_AD_MODELS {
        @Override
        public String toString() {
            return "008";
        }
    },
    NEBULA_ADS {
        @Override
        public String toString() {
            return "009";
        }
    },
    NOVA_CORPS_STARTUP {
        @Override
        public String toString() {
            return "010";
        }
    },
    NOVA_CORPS_GEO {
        @Override
        public String toString() {
            return "011";
        }
    },
    NOVA_CORPS_AUTH {
        @Override
        public String toString() {
            return "012";
        }
    },
    NOVA_CORPS_PLAYER {
        @Override
        public String toString() {
            return "013";
        }
    },
    KNOWHERE {
        @Override
        public String toString() {
            return "014";
        }
    },
    KYLN {
        @Override
        public String toString() {
            return "015";
        }
    },
    WALKMAN {
        @Override
        public String toString() {
            return "016";
        }
    },
    GROOT {
        @Override
        public String toString() {
            return "017";
        }
    },
    ROCKET {
        @Override
        public String toString() {
            return "018";
        }
    },
    /**
     * DRAX holds the highest code, 019, and the comma after its body lets a new constant be
     * appended directly, with its own unused code.
     */
    DRAX {
        @Override
        public String toString() {
            return "019";
        }
    },
}
