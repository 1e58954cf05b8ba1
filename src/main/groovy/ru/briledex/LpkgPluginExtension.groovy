/*
 * Default settings the tasks read from the 'lpkgPluginProperties' extension.
 */
package ru.briledex

/**
 * Default value for task
 */
class LpkgPluginExtension {
    def currentVersion = '1.0.0'
    def destinationFolder = './bundles'
    /**
     * Computed once at construction, so it defaults to './bundles/lpkg'.
     */
    def lpkgFolder = destinationFolder + '/lpkg'
    def title = 'project-artifacts'
    List<String> excludedArtifacts = []
}
