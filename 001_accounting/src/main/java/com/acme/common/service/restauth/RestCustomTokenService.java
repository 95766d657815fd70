package com.acme.common.service.restauth;

import org.springframework.stereotype.Service;

/**
 * Sign-in tokens for calls to the other services of the program. The accounting module makes its
 * calls without one, so nothing here is called yet.
 */
@Service
public class RestCustomTokenService {

}
