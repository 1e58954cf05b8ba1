/*
 * Copies the project's liferay-marketplace.properties into the lpkg folder, rewriting its version
 * and title lines with values from LpkgPluginUtil.
 */
package ru.briledex.tasks

import org.gradle.api.DefaultTask
import org.gradle.api.tasks.TaskAction

import ru.briledex.LpkgPluginExtension
import ru.briledex.util.LpkgPluginUtil

/**
 * Copy properties file from project folder,
 * change title and version and save in lpkg folder
 */
class CopyLiferayPropertiesTask extends DefaultTask {

    /**
     * Resolved when the task is constructed, so the extension must already be registered.
     */
    def ext = project.extensions.findByName('lpkgPluginProperties') as LpkgPluginExtension

    @TaskAction
    def action() {
        project.copy {
            from project.file('./liferay-marketplace.properties')
            into ext.lpkgFolder
            // The helper returns a pair, with the version first and the title second.
            def (String packageCurrentVersion, String packageTitle) = LpkgPluginUtil.getVersionAndTitle(project, ext)
            // Any line containing 'version=' is replaced whole, and this check comes before the
            // title check.
            filter {
                line ->
                    line.contains('version=') ? 'version=' + packageCurrentVersion :
                            (line && line.contains('title=') ? 'title=' + packageTitle : line)
            }
        }
    }
}
