/*
 * Reads a named FreeMarker directive parameter as a plain string.
 */
package com.welravia.icity.common.web.directive;

import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateScalarModel;

import java.util.Map;

/**
 * FreeMarker指令参数工具类
 */
public class DirectiveUtils {
    /**
     * 取字符串参数，没有时返回null，不是字符串时抛出TemplateModelException
     */
    public static String getString(String name, Map params) throws TemplateModelException {
        // Directive params map names to TemplateModel values; a missing name gives null, which is
        // passed back unchanged.
        TemplateModel model = (TemplateModel) params.get(name);
        if (model == null) {
            return null;
        }
        if (model instanceof TemplateScalarModel) {
            return ((TemplateScalarModel) model).getAsString();
        }
        // Numbers and other non-scalar models end here; the message names the parameter so
        // template authors can find it.
        throw new TemplateModelException("参数" + name + "必须是字符串");
    }
}
