;; Stand-in for the taoensso.timbre logging library (not served by Maven Central or Debian):
;; only the logging macros that the project calls, printing level and message to stderr.
(ns taoensso.timbre)

(defn log! [level & args]
  (binding [*out* *err*]
    (println (str (java.time.Instant/now)) (.toUpperCase (name level)) (apply print-str args))))

(defmacro debug [& args] `(log! :debug ~@args))
(defmacro info [& args] `(log! :info ~@args))
(defmacro infof [fmt & args] `(log! :info (format ~fmt ~@args)))
(defmacro warn [& args] `(log! :warn ~@args))
(defmacro warnf [fmt & args] `(log! :warn (format ~fmt ~@args)))
(defmacro error [& args] `(log! :error ~@args))
(defmacro errorf [fmt & args] `(log! :error (format ~fmt ~@args)))
