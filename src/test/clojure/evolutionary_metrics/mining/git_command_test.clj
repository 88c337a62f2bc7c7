(ns evolutionary-metrics.mining.git-command-test
  (:require [clojure.java.io :as io]
            [clojure.test :refer [deftest is testing]]
            [evolutionary-metrics.mining.git-command :as git]
            [ixravan.util.path :as path]))

(defn- temp-dir [] (path/canonical-path (.toFile (java.nio.file.Files/createTempDirectory "git-cmd" (make-array java.nio.file.attribute.FileAttribute 0)))))

(defn- git! [dir & args]
  (let [r (git/run "git" (into (vec args) [:dir (str dir)]) {"GIT_AUTHOR_NAME" "t" "GIT_AUTHOR_EMAIL" "t@t"
                                                             "GIT_COMMITTER_NAME" "t" "GIT_COMMITTER_EMAIL" "t@t"})]
    (is (zero? (:exit r)) (:err r))
    r))

(deftest runs-git-in-repositories-and-worktrees
  (let [repo (temp-dir) wt (path/resolve (temp-dir) "wt")]
    (git! repo "init" "-q")
    (spit (str (path/resolve repo "a.txt")) "a")
    (git! repo "add" "a.txt")
    (git! repo "commit" "-q" "-m" "first")
    (git! repo "worktree" "add" "-q" (str wt))
    (is (= "a.txt\n" (:out (git! wt "ls-files"))))
    (testing "a worktree shares the admission key of its repository"
      (is (= {:repo repo :admission-key repo :git-dirs #{(path/resolve repo ".git")}}
             (git/repository-context [:dir (str repo)])))
      (is (= repo (:admission-key (git/repository-context [:dir (str wt)])))))
    (testing "a stale index lock is removed and the command retried"
      (spit (str (path/resolve repo ".git/index.lock")) "")
      (spit (str (path/resolve repo "b.txt")) "b")
      (git! repo "add" "b.txt")
      (is (not (path/exists? (path/resolve repo ".git/index.lock")))))))

(deftest not-a-repository-fails-without-recovery
  (let [r (git/run "git" ["status" :dir (str (temp-dir))] {})]
    (is (= 128 (:exit r)))
    (is (re-find #"not a git repository" (:err r)))))

(deftest a-lock-recreated-each-time-is-deleted-once
  (let [repo (temp-dir) lock (path/resolve repo ".git/index.lock") calls (atom 0)]
    (git! repo "init" "-q")
    (with-bindings {#'git/*git-command-executor*
                    (fn [_ _ _] (swap! calls inc) (spit (str lock) "")
                      {:exit 128 :out "" :err (str "fatal: Unable to create '" lock "': File exists.")})}
      (is (= 128 (:exit (git/run "git" ["add" "x" :dir (str repo)] {})))))
    ;; shared run, first exclusive retry, retry after the one deletion
    (is (= 3 @calls))))
