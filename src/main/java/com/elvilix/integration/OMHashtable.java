package com.elvilix.integration;

import java.util.Hashtable;

/**
 * The client's key to value table: button captions, tree node paths, machines to tasks.
 */
public class OMHashtable extends Hashtable {
}
