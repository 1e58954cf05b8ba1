/*
 * Gradle task that copies the jars of the direct dependencies of the "lpkg" configuration into the
 * plugin's lpkgFolder. When it runs, it creates that folder and resolves the configuration. For
 * each first-level dependency it picks the resolved file named after its module and version (for a
 * project, its own resolved file), then streams it into the folder. If the configuration is
 * missing, it logs a warning and copies nothing.
 */
package ru.briledex.tasks

import org.gradle.api.DefaultTask
import org.gradle.api.Project
import org.gradle.api.artifacts.component.ProjectComponentIdentifier
import org.gradle.api.tasks.TaskAction

import ru.briledex.LpkgPluginExtension

class IncludeDependenciesTask extends DefaultTask {

    /**
     * This is read when the task is created, so the lpkgPluginProperties extension must already be
     * registered.
     */
    def ext = project.extensions.findByName('lpkgPluginProperties') as LpkgPluginExtension

    File getLocalRepository() { project.file(ext.lpkgFolder) }

    @TaskAction
    void action() {
        this.localRepository.mkdirs()
        downloadDependenciesForProject(project)
    }

    void downloadDependenciesForProject(Project project) {
        def configuration
        try {
            configuration = project.configurations.getByName('lpkg')
        } catch (Exception ignored) {
            logger.warn("Configuration with name \"lpkg\" not found")
            return
        }
        for (component in configuration.incoming.resolutionResult.getRoot().dependencies.collect {
            it.selected.id
        }) {
            // For example, module "foo" at version "1.2" gives "foo-1.2.jar"; a project takes the
            // name of its resolved file.
            String fileName = component instanceof ProjectComponentIdentifier ?
                    configuration.incoming.artifacts.find { it.id.componentIdentifier == component }.file.name :
                    "${component.module}-${component.version}.jar"
            // singleFile throws unless exactly one resolved file has this name, such as an
            // artifact carrying a classifier.
            File file = configuration.incoming.files.filter { File f -> f.name == fileName }.singleFile
            File destination = new File(localRepository,file.name)
            if (logger.isInfoEnabled()) {
                logger.info  "Saving artifact file ${file.name} of ${component} to ${destination.absolutePath}"
            }

            // Any file of the same name already in the folder is overwritten.
            destination.withOutputStream { outputStream ->
                file.withInputStream { inputStream ->
                    outputStream << inputStream
                }
            }
        }
    }


}
