;; Unit tests of the public-results builders: the code-health summary, the trend with projections
;; merged onto it, the commit activity statistic, and the analysis step that turns the legacy
;; time-series file into summary JSON. The shared observations are out of date order and include
;; one undated sample, which the expected results show is skipped.
(ns ixravan.public-results.create-public-analysis-results-test
  (:require [clojure.data.json :as json]
            [clojure.java.io :as io]
            [clojure.test :refer [deftest is]]
            [ixravan.analysis.analyses.analyse-create-public-analysis-results :as analyse-public]
            [ixravan.analysis.paths :as paths]
            [ixravan.public-results.create-public-analysis-results :as sut])
  (:import (java.nio.file Files)
           (java.nio.file.attribute FileAttribute)
           (java.time Instant)))

;; The undated 1.0 sample never appears in any result. The earliest dated sample, 2024-01-01, is
;; last in the vector.
(def ^:private observations
  [{:date "2024-02-01" :analytical-units {:project {:average-code-health 9.5 :hotspot-code-health 3.0}
                                          :teams [{:name "A" :average-code-health 9.5}]}}
   {:analytical-units {:project {:average-code-health 1.0}}}
   {:date "2024-01-01" :analytical-units {:project {:average-code-health 8.0 :hotspot-code-health 5.0}
                                          :teams [{:name "A" :average-code-health 7.0}]}}])

(deftest summary-compares-the-latest-with-the-first-dated-sample
  (let [{:keys [period metrics teams]} (sut/build-code-health-summary {:id 1} (Instant/now) observations)]
    (is (= {:from "2024-01-01" :to "2024-02-01"} period))
    (is (= {:value 9.5 :delta 1.5 :classification "healthy" :nextGoal 10} (:averageCodeHealth metrics)))
    (is (= {:value 3.0 :delta -2.0 :classification "unhealthy" :nextGoal 4} (:hotspotCodeHealth metrics)))
    (is (= 2.5 (get-in teams [0 :metrics :averageCodeHealth :delta])))
    ;; With no dated sample and no values there is nothing to summarise, so the result is nil.
    (is (nil? (sut/build-code-health-summary {:id 1} (Instant/now) [{:analytical-units {:project {}}}])))))

(deftest trend-gets-projections-on-the-latest-point-only
  (let [trend (sut/merge-projections-onto-latest-point
               (sut/build-code-health-trend {:id 1} observations)
               {:projections {:realized 9.6 :potential 9.8 :teams [{:team "A" :realized 9.7}] :components []}})]
    (is (= [{:date "2024-01-01" :averageCodeHealth 8.0 :hotspotCodeHealth 5.0}
            {:date "2024-02-01" :averageCodeHealth 9.5 :hotspotCodeHealth 3.0
             :projections {:averageCodeHealth {:realized 9.6 :potential 9.8}}}]
           (:series trend)))
    ;; The older point of team A gets nil projections, and only the latest point carries one.
    (is (= [nil {:averageCodeHealth {:realized 9.7 :potential nil}}]
           (map :projections (get-in trend [:teams 0 :series]))))))

(deftest commit-activity-is-classified-over-the-period
  (let [series [{:date "2024-01-01" :commitsActivity 2 :linesAffected 100}
                {:commitsActivity 50}
                {:date "2024-01-14" :commitsActivity 12 :linesAffected 10}]
        {:keys [period context] :as statistic}
        (sut/build-commit-activity-statistic {:id 1} (Instant/parse "2024-01-14T10:00:00Z") series)]
    (is (= {:from "2024-01-01" :to "2024-01-14"} period))
    (is (= series (:series statistic)))
    (is (= [7.0 "high"] ((juxt :commitsPerWeek :classification) (:commitFrequency context))))
    ;; Lines affected fall from 100 to 10 across the period, which is classified "decreasing".
    (is (= "decreasing" (get-in context [:linesAffectedTrend :classification])))
    ;; A series with only an undated entry yields nil.
    (is (nil? (sut/build-commit-activity-statistic {:id 1} (Instant/now) [{:commitsActivity 1}])))))

(deftest public-results-step-converts-the-legacy-time-series
  (let [dir (str (Files/createTempDirectory "public" (make-array FileAttribute 0)))
        context {:analysis-path-fn (paths/analysis-path-fn-for dir) :time-now (Instant/now)}]
    ;; The legacy file names its metrics by :sub-kpis keys. Here "hotspots-code-health" becomes
    ;; hotspotCodeHealth in the output.
    (spit (io/file dir "factor-code-health-time-series.json")
          (json/write-str [{:date "2024-01-01" :sub-kpis [{:key "average-code-health" :value 6.0}
                                                         {:key "hotspots-code-health" :value 5.0}]
                            :teams [{:name "A" :sub-kpis [{:key "average-code-health" :value 4.0}]}]}]))
    ;; The step returns its last argument unchanged. The summary file is written as a side effect.
    (is (= {:x 1} (analyse-public/analyse (fn [_ f] (f)) context {:id 3} {:x 1})))
    ;; A single sample gives a delta of 0.0 on both metrics.
    (is (= {:averageCodeHealth {:value 6.0 :delta 0.0 :classification "problematic" :nextGoal 9}
            :hotspotCodeHealth {:value 5.0 :delta 0.0 :classification "problematic" :nextGoal 9}}
           (:metrics (json/read-str (slurp (io/file dir paths/public-code-health-summary-json)) :key-fn keyword))))))
