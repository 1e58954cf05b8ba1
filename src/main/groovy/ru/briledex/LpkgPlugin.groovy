/*
 * Registers the 'lpkgPluginProperties' extension and four tasks, then wires their order. Running
 * LPKG first runs initLPKG, which is finalized by copyPROPS, which is in turn finalized by
 * includeDependenciesLPKG, so the copy and download steps follow initialization.
 */
package ru.briledex

import org.gradle.api.Plugin
import org.gradle.api.Project

import ru.briledex.tasks.CopyLiferayPropertiesTask
import ru.briledex.tasks.IncludeDependenciesTask
import ru.briledex.tasks.InitLpkgTask
import ru.briledex.tasks.LpkgTask

/**
 * Liferay lpkg gradle plugin
 */
class LpkgPlugin implements Plugin<Project> {

    @Override
    void apply(Project project) {
        project.logger.info('Start packing all artifacts from ./bundles' +
                ' to lpkg archive')

        // The extension must exist before the tasks are created, because CopyLiferayPropertiesTask
        // looks it up in a field initializer when the task is constructed.
        project.extensions.create('lpkgPluginProperties', LpkgPluginExtension)
        def packingLpkgTask = project.task('LPKG', type: LpkgTask,
                description: "task packing into lpkg archive")
        def initLpkgTask = project.task('initLPKG', type: InitLpkgTask,
                description: "task to copy all artifacts in folder")
        def copyLiferayProperties = project.task('copyPROPS', type: CopyLiferayPropertiesTask,
                description: "task to copy properties file to folder")
        def includeDependencies = project.task('includeDependenciesLPKG', type: IncludeDependenciesTask,
                description: "download an external artifacts")

        // Only initLPKG is a real dependency of LPKG; the other two steps are attached through
        // finalizedBy, and LPKG must run after them.
        packingLpkgTask.dependsOn(initLpkgTask)
        packingLpkgTask.mustRunAfter(copyLiferayProperties, includeDependencies)
        initLpkgTask.finalizedBy(copyLiferayProperties)
        copyLiferayProperties.finalizedBy(includeDependencies)
    }


}
