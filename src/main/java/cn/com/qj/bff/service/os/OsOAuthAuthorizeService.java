/*
 * Registers an empty Spring service bean with no fields or methods.
 */
package cn.com.qj.bff.service.os;

import org.springframework.stereotype.Service;

@Service
public class OsOAuthAuthorizeService {
}
