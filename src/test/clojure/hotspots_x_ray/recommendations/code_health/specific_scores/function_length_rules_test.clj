(ns hotspots-x-ray.recommendations.code-health.specific-scores.function-length-rules-test
  (:require [clojure.test :refer [deftest is]]
            [hotspots-x-ray.recommendations.code-health.specific-scores.function-length-rules :as f]))

(def ths {:god-function-loc 70 :dear-god-function-loc 100
          :large-emdedded-code-block-warning-loc 30 :large-emdedded-code-block-alert-loc 60})

(deftest long-functions-and-embedded-blocks-are-penalised
  (let [stats (f/parsed->long-functions
               ths [{:name "short" :lines 20 :start-line 1 :end-line 20}
                    {:name "view" :lines 120 :start-line 30 :end-line 149
                     :embedded-code [{:start-line 40 :end-line 79}]}
                    {:name "big" :lines 150 :start-line 200 :end-line 349}])]
    (is (= ["big" 150] [(:longest-fn-loc-name stats) (:longest-fn-loc stats)]))
    (is (= [["big" 150] ["view" 80]] (map (juxt :name :loc) (:excess-long-functions stats))))
    (is (f/god-function-loc-exists? ths stats))
    (is (= ["big"] (map :name (f/long-functions-in ths [{:name "big" :loc 150} {:name "short" :loc 20}]))))
    ;; 150/100*4 + 80/100*4 = 9.2; a 300-line function alone is capped at 10
    (is (= [46/5 10] [(f/penalties-for-long-functions ths [{:loc 150} {:loc 80}])
                      (f/penalties-for-long-functions ths [{:loc 300}])]))
    (is (f/large-emdedded-block? ths stats))
    ;; 40 embedded lines of a 60 alert level = 8/3, within [1, 6]
    (is (= 8/3 (f/penalties-for-embedded-blocks ths stats)))))
