/*
 * Gradle task that refills the lpkg folder with the jar and war archives built under any
 * build/libs directory in the project tree. It skips paths inside bundles or wrapper directories
 * and drops archives whose names start with an excluded artifact prefix.
 */
package ru.briledex.tasks

import org.gradle.api.DefaultTask
import org.gradle.api.tasks.TaskAction

import ru.briledex.LpkgPluginExtension

class InitLpkgTask extends DefaultTask {
    def ext = project.extensions.findByName('lpkgPluginProperties') as LpkgPluginExtension
    @TaskAction
    void action() {
        project.copy {
            def tree = project.fileTree(project.projectDir)
            tree.exclude '**/bundles'
            tree.exclude '**/wrapper'
            tree.include '**/build/libs/*'
            // Passing the files themselves, not the tree, copies them flat, without their
            // directories.
            from(tree.files) {

                include '*.jar'
                include '*.war'
                // skip the configured excluded artifacts
                for (bundleSymbolicName in ext.excludedArtifacts) {
                    // This is a prefix match, so "foo" also drops "foobar.jar".
                    exclude(bundleSymbolicName + '*.jar')
                    exclude(bundleSymbolicName + '*.war')
                }

            }

            // This runs while the copy is being configured, before any file is copied.
            project.delete(ext.lpkgFolder)
            into project.file(ext.lpkgFolder)
            includeEmptyDirs = false
        }
    }
}
