/*
 * Returns the servlet request bound to the current thread; currentRequestAttributes throws
 * IllegalStateException when none is bound, so call it only inside request handling.
 */
package com.welravia.icity.common.web;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 取当前请求，由Spring的DispatcherServlet、RequestContextFilter或RequestContextListener绑定
 */
public class ContextHolder {
    public static HttpServletRequest getRequest() {
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
    }
}
