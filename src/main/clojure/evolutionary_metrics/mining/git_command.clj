;; Runs Git for callers and coordinates commands that target the same local repository. `run` works
;; out the repository context and gets a fair read/write lock from `singleton`, keyed by the
;; admission key. It runs the command under the read lock and releases that lock before checking
;; the result. Only a lock failure whose path maps into a known Git directory leads to
;; `retry-after-lock-failure`. That function re-runs the command under the write lock and deletes
;; reported locks one by one. Every process launch goes through the dynamic
;; `*git-command-executor*`, so a `binding` can replace it.
(ns ^{:doc "Coordinates Git processes per repository without serializing normal execution.

   Commands normally run concurrently under shared admission. When Git reports an
   existing lock file, the failed command releases shared admission and retries
   under exclusive admission after all other commands finish. If the same failure
   persists, only the lock file named by Git is deleted before retrying. A retry
   that reports a different lock deletes that lock next, so multiple stale locks
   are repaired sequentially without scanning for unrelated lock files.

   Repository identity follows Git's supported layouts. A standard repository has
   a `.git` directory, a linked worktree has a `.git` file pointing to its
   worktree-specific Git directory, and a bare repository is itself the Git
   directory. Linked worktrees also point to a shared directory through
   `commondir`. Admission is keyed by that shared repository so commands from
   different worktrees cannot recover locks independently. Relative lock paths
   reported by Git are checked against both Git directories; recovery proceeds
   only when exactly one corresponding lock file exists."}
  evolutionary-metrics.mining.git-command
  (:require [clojure.string :as str]
            [ixravan.util.concurrent :refer [singleton]]
            [ixravan.util.path :as path]
            [ixravan.url.url-utils :as uri-utils]
            [ixravan.util.processes :as processes]
            [taoensso.timbre :as log])
  (:import (java.nio.file Files Path)
           (java.util.concurrent.locks ReentrantReadWriteLock)))

;; Captures a quoted path ending in `.lock`, as in `Unable to create '/r/.git/index.lock': File
;; exists`, which yields `/r/.git/index.lock`; quotes and line breaks cannot appear inside the
;; capture, so it stays within one quoted token.
(def ^:private git-lock-path-pattern
  #"['\"]([^'\"\r\n]+\.lock)['\"]")

;; This message names the config file rather than its lock, so `lock-failure-path` appends `.lock`
;; to the captured name.
(def ^:private git-config-lock-pattern
  #"(?i)could not lock config file (.+): File exists")

(defn- repository-directory [args]
  ;; The value that follows the `:dir` keyword names the repository; a missing `:dir` or missing
  ;; value yields nil, and `some->` then skips canonicalization.
  (some-> (second (drop-while #(not= % :dir) args))
          (path/canonical-path)))

(defn- clone-command? [args]
  (= "clone" (first args)))

(defn- git-directory-from-file
  "Resolves the `gitdir:` pointer stored in a linked worktree's `.git` file."
  [^Path repo ^Path git-file]
  ;; Multiline mode lets `^` and `$` match the `gitdir:` line anywhere in the file; a relative
  ;; pointer is resolved against the worktree, and a file without the line gives nil.
  (if-let [[_ path] (re-find #"(?m)^gitdir: (.+)$" (Files/readString git-file))]
    (path/canonical-path-relative-to repo path)
    nil))

(defn- bare-repository?
  "Identifies a bare repository, whose administrative files live directly in `repo`."
  [^Path repo]
  (and (path/regular-file? (path/resolve repo "HEAD"))
       (path/directory? (path/resolve repo "objects"))))

(defn- git-directory
  "Returns the administrative Git directory for a standard, linked-worktree, or bare repository."
  [^Path repo]
  (let [dot-git (path/resolve repo ".git")]
    (cond
      (path/directory? dot-git) (path/canonical-path dot-git)
      (path/regular-file? dot-git) (git-directory-from-file repo dot-git)
      (bare-repository? repo) repo
      :else nil)))

(defn- common-git-directory
  "Returns the Git directory shared by linked worktrees, or `git-dir` otherwise."
  [^Path git-dir]
  (let [common-dir-file (path/resolve git-dir "commondir")]
    (if (path/regular-file? common-dir-file)
      ;; The file content is trimmed to drop its trailing newline; a relative value such as `../..`
      ;; read in `/repos/app/.git/worktrees/wt` resolves to `/repos/app/.git`.
      (path/canonical-path-relative-to git-dir (str/trim (Files/readString common-dir-file)))
      git-dir)))

(defn- admission-key
  "Chooses one stable admission key for all worktrees sharing repository state."
  [^Path repo ^Path common-dir]
  (cond
    ;; A common directory named `.git` maps to its parent, so `/repos/app/.git` keys as
    ;; `/repos/app`; a bare common directory keys as itself; without any Git directory the
    ;; repository path is the key.
    (= ".git" (some-> common-dir .getFileName str)) (.getParent common-dir)
    common-dir common-dir
    :else repo))

(defn repository-context
  "For a standard repository:
  repo       = /repos/app
  common-dir = /repos/app/.git
  key        = /repos/app

  For a linked worktree:
  worktree   = /repos/worktree
  common-dir = /repos/app/.git
  key        = /repos/app

  That causes all worktrees sharing one Git repository to use the same application lock.

  For a bare repository:
  repo       = /repos/app.git
  common-dir = /repos/app.git
  key        = /repos/app.git"
  [args]
  ;; For a standard repository `git-dir` and `common-dir` are the same path, so `:git-dirs` holds
  ;; one entry; a linked worktree contributes both its own and the shared directory.
  (let [repo (repository-directory args)
        git-dir (git-directory repo)
        common-dir (some-> git-dir common-git-directory)]
    {:repo repo
     :admission-key (admission-key repo common-dir)
     :git-dirs (into #{} (remove nil?) [git-dir common-dir])}))

(defn- path-inside-directory? [^Path path ^Path directory]
  ;; `Path.startsWith` compares whole name elements, so `/repos/app-x/f` is not inside
  ;; `/repos/app`.
  (.startsWith path directory))

(defn- lock-error? [{:keys [exit err]}]
  (and (pos? exit)
       (string? err)
       (re-find #"(?i)file exists" err)))

(defn- lock-failure-path [{:keys [err] :as result}]
  (when (lock-error? result)
    ;; The quoted-path form is tried first, and the config-file form is only a fallback.
    (or (second (re-find git-lock-path-pattern err))
        (some-> (second (re-find git-config-lock-pattern err))
                (str ".lock")))))

(defn- candidate-lock-paths [git-dirs path]
  ;; Git may report the lock relative to the working tree, as in `.git/index.lock`; stripping that
  ;; prefix lets the rest resolve under each Git directory, for example
  ;; `/repos/app/.git/index.lock`.
  (let [path (path/->path (str/replace-first path #"^\.git[/\\]" ""))
        candidates (if (.isAbsolute path)
                     [(path/canonical-path path)]
                     (map #(path/canonical-path (path/resolve % path)) git-dirs))]
    (->> candidates
         ;; Candidates outside every known Git directory are dropped, so an absolute path elsewhere
         ;; never becomes deletable; `distinct` merges candidates that resolve to the same path.
         (remove #(not-any? (partial path-inside-directory? %) git-dirs))
         distinct
         vec)))

(defn- recoverable-lock-failure?
  "Returns true when `result` identifies a Git lock failure we can safely retry.

   A result must contain a non-zero exit and Git's `File exists` lock error. The
   reported path must resolve inside at least one known Git directory. The lock
   may disappear before exclusive recovery starts; deletion later requires exactly
   one existing candidate."
  [{:keys [git-dirs]} result]
  ;; Existence is not checked here, because the lock may already be gone by the time exclusive
  ;; admission is granted.
  (when-let [path (lock-failure-path result)]
    (seq (candidate-lock-paths git-dirs path))))

(defn- reported-lock-file [{:keys [git-dirs]} result]
  (when-let [path (lock-failure-path result)]
    ;; If the same relative lock exists in both the worktree and the shared directory, the count is
    ;; 2 and nothing is chosen for deletion.
    (let [lock-paths (filterv path/exists? (candidate-lock-paths git-dirs path))]
      (when (= 1 (count lock-paths))
        (first lock-paths)))))

(defn- execute-git-command* [git-cmd args env]
  ;; Leading strings are the Git arguments and the remaining items are option key/value pairs;
  ;; `merge` lets the caller's `:env` keys override the defaults.
  (let [[cmd opts] (split-with string? args)
        opts (update (apply hash-map opts)
                     :env #(merge env %))]
    (apply processes/safe-sh opts git-cmd cmd)))

(def ^:dynamic ^:private *git-command-executor* execute-git-command*)

(defn- execute-git-command [git-cmd args env]
  (*git-command-executor* git-cmd args env))

(defn- remove-stale-lock [^Path lock-file args result]
  ;; Credentials are masked before the arguments are logged, and the list of running Git processes
  ;; is logged to help diagnose who held the lock.
  (log/errorf "Removing stale Git lock %s after command %s failed with:\n %s"
              lock-file (mapv uri-utils/mask-credentials args) (:err result))
  (log/warn "Running 'git' processes: " (processes/filter-processes-by-command "git"))
  (try
    ;; `deleteIfExists` also succeeds when the lock has vanished, so the retry still proceeds.
    (Files/deleteIfExists lock-file)
    true
    (catch Exception e
      (log/error e "Failed to remove stale Git lock" lock-file)
      false)))

(defn- retry-after-lock-failure
  "Retries after gaining exclusive repository admission and all shared commands finish.

   The first exclusive retry may succeed if an earlier command owned the reported
   lock. If the failure persists, deletes only the distinct lock files reported by
   successive retries. Stops when the command succeeds, reports a non-lock failure,
   repeats a previously removed lock, or a lock cannot be deleted."
  [^ReentrantReadWriteLock lock context {:keys [git-cmd args env]}]
  (let [write-lock (.writeLock lock)]
    ;; A waiting writer prevents new shared commands, then waits for active ones to drain.
    (.lock write-lock)
    (try
      ;; The first run under exclusive admission deletes nothing; it may succeed because the
      ;; command that held the lock has finished.
      (loop [result (execute-git-command git-cmd args env)
             removed-locks #{}]
        (let [lock-file (reported-lock-file context result)]
          (cond
            (nil? lock-file) result
            ;; Seeing an already-removed lock again ends the loop, so a lock Git recreates each
            ;; time cannot cause endless retries.
            (contains? removed-locks lock-file) result
            (not (remove-stale-lock lock-file args result)) result
            :else (recur (execute-git-command git-cmd args env)
                         (conj removed-locks lock-file)))))
      (finally
        ;; Releasing in `finally` frees exclusive admission even when the command throws.
        (.unlock write-lock)))))

(defn run
  "Runs a repository-bound Git command  with shared admission and stale-lock recovery.

   `env` provides default environment variables. An `:env` option in `args`
   overrides values from `env`; the process otherwise inherits its parent
   environment. The return value is the `safe-sh` result map.

   Clone and commands without `:dir` execute directly because they do not identify
   an existing local repository to coordinate or repair.

   Lock-file recovery is exclusive per canonical repository. It retries once
   before deleting anything, then deletes only each distinct lock file explicitly
   reported by Git and retries after every deletion."
  [git-cmd args env]
  ;; These cases bypass admission entirely and get no lock recovery.
  (if (or (clone-command? args) (nil? (repository-directory args)))
    (execute-git-command git-cmd args env)
    (let [command {:git-cmd git-cmd :args args :env env}
          context (repository-context args)
          admission-key (:admission-key context)
          ^ReentrantReadWriteLock lock
          ;; The thunk builds a fair lock; with fairness a queued writer blocks new readers, which
          ;; lets recovery start after active commands drain.
          (singleton [::local-repo-path admission-key]
                     #(ReentrantReadWriteLock. true))
          read-lock (.readLock lock)]
      ;; Shared admission is released before recovery because a ReentrantReadWriteLock cannot
      ;; upgrade a held read lock to a write lock; holding it would deadlock.
      (.lock read-lock)
      (let [result (try
                     (execute-git-command git-cmd args env)
                     (finally
                       (.unlock read-lock)))]
        ;; The result is inspected after the read lock is released, so other commands may run
        ;; before recovery acquires the write lock.
        (if (recoverable-lock-failure? context result)
          (retry-after-lock-failure lock context command)
          result)))))
