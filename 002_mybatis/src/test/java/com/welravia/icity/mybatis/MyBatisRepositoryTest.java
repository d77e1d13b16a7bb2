/*
 * Runs mybatis-spring's mapper scanner over this test's package to show that MyBatisRepository
 * works as the marker annotation: only interfaces annotated with it become bean definitions.
 */
package com.welravia.icity.mybatis;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.mybatis.spring.mapper.ClassPathMapperScanner;
import org.springframework.beans.factory.support.SimpleBeanDefinitionRegistry;

public class MyBatisRepositoryTest {

    @MyBatisRepository
    public interface MarkedDao {
    }

    public interface PlainDao {
    }

    @Test
    public void scannerRegistersOnlyMarkedDaos() {
        SimpleBeanDefinitionRegistry registry = new SimpleBeanDefinitionRegistry();
        ClassPathMapperScanner scanner = new ClassPathMapperScanner(registry);
        scanner.setAnnotationClass(MyBatisRepository.class);
        // setAnnotationClass alone filters nothing; registerFilters turns the annotation into the
        // scanner's include filter, so this call must follow it.
        scanner.registerFilters();
        scanner.scan("com.welravia.icity.mybatis");
        // A nested interface's default bean name is the outer and inner simple names with the
        // first letter lower-cased.
        assertTrue(registry.containsBeanDefinition("myBatisRepositoryTest.MarkedDao"));
        assertFalse(registry.containsBeanDefinition("myBatisRepositoryTest.PlainDao"));
    }
}
