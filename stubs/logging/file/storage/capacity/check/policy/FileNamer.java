// Stand-in for the log-capacity library (logging.file.storage.capacity.check), which no registry
// serves: the naming policy of the log files (the app hands none in; the check counts every file
// of the folder).
package logging.file.storage.capacity.check.policy;

public interface FileNamer {
}
