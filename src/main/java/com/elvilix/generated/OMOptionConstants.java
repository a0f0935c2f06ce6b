package com.elvilix.generated;

/**
 * Option.Type bits, used as literals by the client: 0x01 required, 0x02 takes a parameter,
 * 0x04 parameter read-only, 0x08 release, 0x10 debug, 0x20 custom, 0x40 default from a task or
 * option group, 0x80 default from the rules, 0x100 used in the target.
 */
public interface OMOptionConstants {
}
