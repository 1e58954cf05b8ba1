/*
 * Zip task that packs the lpkg folder into "<title>.lpkg" in a destination folder, both taken from
 * LpkgPluginUtil when the task runs.
 */
package ru.briledex.tasks

import org.gradle.api.tasks.bundling.Zip

import ru.briledex.LpkgPluginExtension
import ru.briledex.util.LpkgPluginUtil

class LpkgTask extends Zip {
    LpkgTask() {
        def ext = project.extensions.findByName('lpkgPluginProperties') as LpkgPluginExtension
        from { ext.lpkgFolder }
        conventionMapping.archiveName = {
            def (String packageCurrentVersion, String packageTitle) = LpkgPluginUtil.getVersionAndTitle(project, ext)
            packageTitle + '.lpkg'
        }
        // Mapped after evaluation, so that it replaces the base plugin's mapping to its own folder.
        project.afterEvaluate {
            conventionMapping.destinationDir = { project.file(LpkgPluginUtil.getDestinationFolder(project, ext)) }
        }

    }
}
