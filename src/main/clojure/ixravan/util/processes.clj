;; Runs external processes and inspects running ones.
(ns ixravan.util.processes
  (:import (java.io File)
           (java.lang ProcessHandle)
           (java.util Optional)))

(defn safe-sh
  "Runs `cmd` with `args` and returns {:exit :out :err} like clojure.java.shell/sh, but never
  throws: a process that cannot start gives exit -1 and the reason in :err. Options: :dir, and
  :env, a map added to (not replacing) the inherited environment."
  [{:keys [dir env]} cmd & args]
  (try
    (let [pb (ProcessBuilder. ^java.util.List (mapv str (cons cmd args)))
          _ (when dir (.directory pb (File. (str dir))))
          _ (doseq [[k v] env] (.put (.environment pb) (name k) (str v)))
          p (.start pb)
          _ (.close (.getOutputStream p))
          err (future (slurp (.getErrorStream p)))
          out (slurp (.getInputStream p))]
      {:exit (.waitFor p) :out out :err @err})
    (catch Exception e
      {:exit -1 :out "" :err (str e)})))

(defn filter-processes-by-command
  "Running processes whose executable is named `command`, as maps of :pid and :command-line."
  [command]
  (->> (iterator-seq (.iterator (ProcessHandle/allProcesses)))
       (keep (fn [^ProcessHandle h]
               (let [info (.info h)
                     ^String exe (.orElse ^Optional (.command info) nil)]
                 (when (and exe (= command (.getName (File. exe))))
                   {:pid (.pid h) :command-line (.orElse ^Optional (.commandLine info) exe)}))))
       vec))
