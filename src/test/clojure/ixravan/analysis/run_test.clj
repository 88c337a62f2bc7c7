(ns ixravan.analysis.run-test
  (:require [clojure.data.json :as json]
            [clojure.java.io :as io]
            [clojure.java.shell :as sh]
            [clojure.test :refer [deftest is]]
            [ixravan.analysis.analyses.analyse-cost :as cost]
            [ixravan.analysis.analyses.analyse-data-mining-post-analysis :as data-mining]
            [ixravan.analysis.paths :as paths]
            [ixravan.analysis.run :as run]
            [ixravan.main :as main]
            [ixravan.test-system :as test-system]
            [ixravan.util.csv :as csv])
  (:import (java.nio.file Files)
           (java.nio.file.attribute FileAttribute)
           (java.time Instant)))

(defn- temp-dir [] (str (Files/createTempDirectory "analysis" (make-array FileAttribute 0))))

(defn- git-repo
  "A repo of three commits by two authors: Ann on 2024-01-10 and 2024-02-05, Bob on 2024-02-20."
  []
  (let [dir (temp-dir)
        git #(apply sh/sh "git" (concat %& [:dir dir :env (merge (into {} (System/getenv)) %1)]))]
    (git {} "init" "-q")
    (doseq [[author date file text] [["Ann" "2024-01-10" "a.clj" "1\n2\n"]
                                     ["Ann" "2024-02-05" "a.clj" "1\n3\n4\n"]
                                     ["Bob" "2024-02-20" "b.clj" "x\n"]]]
      (spit (io/file dir file) text)
      (git {} "add" file)
      (git {"GIT_AUTHOR_NAME" author "GIT_AUTHOR_EMAIL" "a@b.c" "GIT_COMMITTER_NAME" author
            "GIT_COMMITTER_EMAIL" "a@b.c" "GIT_AUTHOR_DATE" (str date "T12:00:00")
            "GIT_COMMITTER_DATE" (str date "T12:00:00")}
           "commit" "-q" "-m" file))
    dir))

(defn- step-timer [_ f] (f))

(defn- mined-context []
  (let [analysis-dir (temp-dir)
        context {:analysis-path-fn (paths/analysis-path-fn-for analysis-dir) :repo-dir (git-repo)
                 :time-now (Instant/parse "2024-03-01T00:00:00Z")}]
    [context (data-mining/analyse step-timer context {:id 1} {:analysis-params {}})]))

(deftest data-mining-writes-the-history-of-the-repository
  (let [[{:keys [analysis-path-fn]} state] (mined-context)]
    (is (= {:commits 3 :authors 2 :analysis-params {}} state))
    (is (= [["Bob" "2024-02-20" "b.clj" "1" "0"] ["Ann" "2024-02-05" "a.clj" "2" "1"] ["Ann" "2024-01-10" "a.clj" "2" "0"]]
           (map (juxt :author :date :entity :loc-added :loc-deleted)
                (csv/read-csv (analysis-path-fn paths/parsed-evolution-csv)))))))

(deftest data-mining-fails-on-a-directory-that-is-no-git-repository
  (is (thrown-with-msg? clojure.lang.ExceptionInfo #"Failed to mine"
                        (data-mining/analyse step-timer {:analysis-path-fn (paths/analysis-path-fn-for (temp-dir))
                                                         :repo-dir (temp-dir)} {} {}))))

(deftest cost-sums-lines-affected-per-file-and-month
  (let [[{:keys [analysis-path-fn] :as context} state] (mined-context)]
    (is (= state (cost/analyse step-timer context {} state)))
    (is (= [["a.clj" "2024-01" "1" "2"] ["a.clj" "2024-02" "1" "3"] ["b.clj" "2024-02" "1" "1"]]
           (map (juxt :entity :period :commits :lines-affected) (csv/read-csv (analysis-path-fn paths/cost-csv)))))))

(deftest custom-metrics-are-joined-to-the-files-of-the-repository
  (let [system (assoc-in @test-system/system [::main/settings :analyses-dir] (temp-dir))
        source (str (io/file (temp-dir) "metrics.csv"))]
    (spit source "entity,coverage\na.clj,80\ngone.clj,10\n")
    (is (= [{:entity "a.clj" :coverage "80"}]
           (csv/read-csv (str (io/file (main/analyse! system 22 (git-repo) 1 {:custom-metrics-file source})
                                       paths/custom-metrics-csv)))))))

(deftest run-analysis-writes-public-results-from-the-mined-history
  (let [analysis-dir (temp-dir)
        read-result #(json/read-str (slurp (io/file analysis-dir %)) :key-fn keyword)]
    (is (= 3 (:commits (run/run-analysis! {:id 7 :historic-observations []} analysis-dir (git-repo) {}))))
    (is (= [{:date "2024-01-10" :commitsActivity 1 :linesAffected 2}
            {:date "2024-02-05" :commitsActivity 1 :linesAffected 3}
            {:date "2024-02-20" :commitsActivity 1 :linesAffected 1}]
           (:series (read-result paths/public-commit-activity-statistics-json))))
    (is (= [["a.clj" 2 true 10.0] ["b.clj" 1 false 10.0]]
           (map (juxt :path :changeFrequency :hotspot :codeHealth) (read-result paths/public-hotspot-file-inventory-json))))
    (is (= "codeHealth" (:metric (read-result paths/public-code-health-benchmarks-json))))
    (is (= [10.0] (map :hotspotCodeHealth (:series (read-result paths/public-code-health-trend-json)))))
    (is (= 10.0 (get-in (read-result paths/public-code-health-summary-json) [:metrics :averageCodeHealth :value])))))
