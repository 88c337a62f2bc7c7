(ns ixravan.delta.legacy-delta-result-test
  (:require [clojure.test :refer [deftest is]]
            [ixravan.delta.legacy-delta-result :as d]))

(def delta
  {:new-files-info {:warnings [{:name "repo/src/new.clj" :review [{:title "Complex Method" :where "foo"}]}]}
   :code-health-delta-descriptions [{:detailed-name "repo/src/old.clj"
                                     :degraded ["Complex Method: bar" "Large Method - baz" "Low Cohesion"]}]
   :improvement-details [1 2]})

(deftest delta-turns-into-findings
  (is (= [{:category "Complex Method" :file "src/new.clj" :description "foo"}
          {:category "Complex Method" :file "src/old.clj" :description "bar"}
          {:category "Large Method" :file "src/old.clj" :description "baz"}
          {:category "Low Cohesion" :file "src/old.clj" :description nil}]
         (d/negative-findings* delta)))
  (is (= {:category "Complex Method" :file "src/new.clj"} (first (d/negative-findings delta))))
  (is (= [] (d/positive-findings delta)))
  (is (= [["repo/src/new.clj"] ["repo/src/old.clj"] 2]
         ((juxt d/new-code-with-issues d/degradations-existing-code d/improvements) delta))))
