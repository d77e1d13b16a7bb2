/*
 * FreeMarker directive that writes a URL for its "path" parameter. A value starting with "http" in
 * any case is written unchanged; otherwise a leading slash is added if missing and the current
 * request's context path is prepended. For example, context "/app" with path "img/a.png" writes
 * "/app/img/a.png", and a missing path writes just "/app".
 */
package com.welravia.icity.common.web.directive;

import com.welravia.icity.common.web.ContextHolder;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 根据输入路径输出完整路径
 */
public class FullPathDirective implements TemplateDirectiveModel {
    @Override
    public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body)
            throws TemplateException, IOException {
        String path = DirectiveUtils.getString("path", params);
        if (path != null && path.toLowerCase().startsWith("http")) {
            // 绝对地址直接输出
            env.getOut().write(path);
            return;
        }
        if (path != null // 空或者已经带根则忽略
                && !path.startsWith("/")) {
            path = "/" + path;
        }

        //拼接路径
        env.getOut().write(getBasePath(ContextHolder.getRequest()) + (path == null ? "" : path));
    }
    
    
    /**
     * Only the context path is used, with no scheme or host, so the output is root-relative; a
     * root-deployed application yields an empty prefix.
     */
    private String getBasePath(HttpServletRequest request){
		return request.getContextPath();
	}
    
    
    
}
