/*
 * Renders small inline templates through a FreeMarker Configuration that shares a
 * FullPathDirective under the name fullPath, with a mock request for context path /app bound to
 * the thread for each test. It checks how paths are joined to the context path and that a
 * non-string path fails with a message naming the parameter.
 */
package com.welravia.icity.common.web.directive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import freemarker.template.Configuration;
import freemarker.template.TemplateModelException;

import java.io.StringWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class FullPathDirectiveTest {
    private final Configuration cfg = new Configuration(Configuration.VERSION_2_3_33);

    @Before
    public void bindRequest() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setContextPath("/app");
        // Binding the mock request to this thread lets code that reads the current request through
        // RequestContextHolder find it while the template renders.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        // A shared variable is visible to every template of cfg, so <@fullPath .../> resolves
        // without any data model.
        cfg.setSharedVariable("fullPath", new FullPathDirective());
    }

    @After
    public void reset() {
        // Clears the thread-bound request so it does not carry over to later tests run on the same
        // thread.
        RequestContextHolder.resetRequestAttributes();
    }

    private String render(String template) throws Exception {
        StringWriter out = new StringWriter();
        // The data model is null because the directive takes its input only from its parameters
        // and the bound request.
        new freemarker.template.Template("t", template, cfg).process(null, out);
        return out.toString();
    }

    @Test
    public void writesPathUnderContextPath() throws Exception {
        // Both "css/a.css" and "/js/b.js" get the context path with a single slash between, while
        // a URL with a scheme is written unchanged, even in upper case.
        assertEquals("/app/css/a.css|/app/js/b.js|HTTPS://cdn.example/x.js",
                render("<@fullPath path=\"css/a.css\"/>|<@fullPath path=\"/js/b.js\"/>"
                        + "|<@fullPath path=\"HTTPS://cdn.example/x.js\"/>"));
    }

    @Test
    public void nonStringPathNamesTheParameter() throws Exception {
        try {
            // path=1 passes a number, not a string model, so rendering must throw
            // TemplateModelException.
            render("<@fullPath path=1/>");
            throw new AssertionError("no exception");
        } catch (TemplateModelException e) {
            assertTrue(e.getMessage().contains("path"));
        }
    }
}
