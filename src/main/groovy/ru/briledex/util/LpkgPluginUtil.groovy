/*
 * Resolves lpkg package settings, letting a Gradle project property such as lpkg.package.title,
 * when defined, override the matching plugin extension value.
 */
package ru.briledex.util

import org.gradle.api.Project

import ru.briledex.LpkgPluginExtension

public class LpkgPluginUtil {

    public static List<String> getVersionAndTitle(Project project, LpkgPluginExtension ext) {
        def packageTitle = project.hasProperty('lpkg.package.title') ? project.property('lpkg.package.title') : ext.title
        def packageCurrentVersion = project.hasProperty('lpkg.package.currentVersion') ? project.property('lpkg.package.currentVersion') : ext.currentVersion
        // Order is fixed: version at index 0, title at index 1.
        return [packageCurrentVersion, packageTitle]
    }

    public static String getDestinationFolder(Project project, LpkgPluginExtension ext) {
        // Any defined property wins, even one set to an empty value.
        return project.hasProperty('lpkg.package.destinationFolder') ? project.property('lpkg.package.destinationFolder') : ext.destinationFolder
    }

}
