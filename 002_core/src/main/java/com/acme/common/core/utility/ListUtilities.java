package com.acme.common.core.utility;

import org.springframework.stereotype.Component;

/**
 * Helpers for the lists of rows that the report services build. The trading services take it as
 * a bean; the helpers themselves come with the services that call them.
 */
@Component
public class ListUtilities {
}
