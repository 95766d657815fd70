package com.acme.common.core.component;

import org.springframework.stereotype.Component;

/**
 * Number and date formatting choices of the current caller; the accounting module reads none of
 * them yet.
 */
@Component
public class FormattingIdentity {

}
