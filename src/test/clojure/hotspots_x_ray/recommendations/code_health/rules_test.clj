(ns hotspots-x-ray.recommendations.code-health.rules-test
  (:require [clojure.test :refer [deftest is]]
            [hotspots-x-ray.recommendations.code-health.rules :as r]))

(def ths {:large-file-loc 1000 :really-large-file-loc 2000 :gigantic-file-loc 5000
          :nested-complexity-of-interest 4 :n-clones 2 :clone-ratio 0.1 :cc-mean 4 :main-body-cc 20
          :lcom4-low-cohesion 2 :minimum-loc-for-cohesion-calculation 100 :many-functions 15})

(def stats {:active-code-size 5600 :n-functions 20 :n-clones 20 :clone-ratio 0.5 :cc-mean 20 :main-body-cc 42
            :cohesion 7
            :nested {:max-nested-complexity-depth 7 :max-nested-in-global-scope 6
                     :contains-named-nested-functions true
                     :nested-complexity-of-interest [{:name "a" :nested-complexity 5}
                                                     {:name "b" :nested-complexity 7}]}})

(deftest stats-and-thresholds-give-each-problem-once-with-its-penalty
  (is (= {:gigantic true :really-large nil :large nil :clones true :duplication nil
          :nested true :global-nested nil :conditionals true :global-conditionals nil
          :brain-module true :low-cohesion true :cohesion-calculated true}
         {:gigantic (r/gigantic-file? ths stats) :really-large (r/really-large-file? ths stats)
          :large (r/large-file? ths stats) :clones (r/some-code-clones? ths stats)
          :duplication (r/high-degree-of-duplication? ths stats) :nested (r/nested-logic? ths stats)
          :global-nested (r/deep-global-nested-logic? ths stats) :conditionals (r/many-conditionals? ths stats)
          :global-conditionals (r/many-global-conditionals? ths stats)
          :brain-module (r/many-functions-in-large-module? ths stats) :low-cohesion (r/low-cohesion? ths stats)
          :cohesion-calculated (r/should-calculate-cohesion? ths 5600 "src/Foo.java")}))
  (is (= [7 6 4 4 4]
         [(r/penalties-for-code-clones :app-code stats) (r/penalties-for-exceeds-code-size 5000 stats)
          (r/nested-logic-penalties-for ths stats) (r/many-conditionals-penalties-for ths stats)
          (r/penalties-for-low-cohesion stats)]))
  ;; few functions silence the averaging rules
  (is (not (r/many-conditionals? ths (assoc stats :n-functions 1)))))
